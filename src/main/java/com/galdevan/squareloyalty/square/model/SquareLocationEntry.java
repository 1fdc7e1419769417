/*
 * Holds one store location's weekly opening hours, up to five checkout value and label pairs, an
 * average wait time and a category list, and builds these entries from JSON. parseMany(String)
 * turns text into a JSONObject. parseMany(JSONObject) walks its "locations" array. parseOne copies
 * each string field by key. isOpen reads today's weekday and the current time from the device
 * clock, picks that day's opening and closing strings, and hands all three to validatetimeSlots,
 * which compares hours first and then minutes.
 */
package com.galdevan.squareloyalty.square.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Square location with its opening hours and checkout options
 */
public class SquareLocationEntry {

    /**
     * Every string field starts empty, so an entry made with the no-argument constructor returns
     * "" from its getters rather than null.
     */
    private String id = "";
    private String name = "";
    private String imagePath = "";
    /**
     * Each day's open and close values are read as colon-separated times with at least hour and
     * minute, such as "09:30" or "09:30:00"; only the first two parts are ever compared.
     */
    private String monOpen = "";
    private String monClose = "";
    private String tueOpen = "";
    private String tueClose = "";
    private String wedClose = "";
    private String wedOpen = "";
    private String thuOpen = "";
    private String thuClose ="";
    private String friOpen = "";
    private String friClose = "";
    private String satOpen = "";
    private String satClose = "";
    private String sunOpen = "";
    private String sunClose = "";
    /**
     * There are five numbered checkout slots, and each is paired with the label field of the same
     * number; parseOne reads them from the keys checkout_N and checkout_N_label.
     */
    private String checkout1 = "";
    private String checkout1label = "";
    private String checkout2 = "";
    private String checkout2label = "";
    private String checkout3 = "";
    private String checkout3label = "";
    private String checkout4 = "";
    private String checkout4label = "";
    private String checkout5 = "";
    private String checkout5label = "";
    /**
     * Kept as the raw string from the JSON key ave_wait_time; nothing here parses it as a number.
     */
    private String ave_wait_time = "";
    /**
     * Neither constructor nor parseOne fills this list, so it stays null until setCategories is
     * called.
     */
    public List<SquareCategoryEntry> categories;

    public void setMonClose(String monClose)
    {
        this.monClose = monClose;
    }

    public void setFriClose(String friClose)
    {
        this.friClose = friClose;
    }

    public void setMonOpen(String monOpen)
    {
        this.monOpen = monOpen;
    }

    public void setThuOpen(String thuOpen)
    {
        this.thuOpen = thuOpen;
    }

    public void setFriOpen(String friOpen)
    {
        this.friOpen = friOpen;
    }

    public void setTueClose(String tueClose)
    {
        this.tueClose = tueClose;
    }

    public void setTueOpen(String tueOpen)
    {
        this.tueOpen = tueOpen;
    }

    public void setThuClose(String thuClose)
    {
        this.thuClose = thuClose;
    }

    public void setSatOpen(String satOpen)
    {
        this.satOpen = satOpen;
    }

    public void setWedClose(String wedClose)
    {
        this.wedClose = wedClose;
    }

    public void setWedOpen(String wedOpen)
    {
        this.wedOpen = wedOpen;
    }

    public void setSatClose(String satClose)
    {
        this.satClose = satClose;
    }

    public void setSunClose(String sunClose)
    {
        this.sunClose = sunClose;
    }

    public void setSunOpen(String sunOpen)
    {
        this.sunOpen = sunOpen;
    }

    public String getFriOpen() {
        return friOpen;
    }

    public String getMonClose() {
        return monClose;
    }

    public String getMonOpen() {
        return monOpen;
    }

    public String getTueClose() {
        return tueClose;
    }

    public String getTueOpen() {
        return tueOpen;
    }

    public String getFriClose() {
        return friClose;
    }

    public String getThuOpen() {
        return thuOpen;
    }

    public String getThuClose() {
        return thuClose;
    }

    public String getWedClose() {
        return wedClose;
    }

    public String getWedOpen() {
        return wedOpen;
    }

    public String getSatClose() {
        return satClose;
    }

    public String getSatOpen() {
        return satOpen;
    }

    public String getSunClose() {
        return sunClose;
    }

    public String getSunOpen() {
        return sunOpen;
    }

    public SquareLocationEntry() {
    }

    /**
     * For each day the closing time comes before the opening time, which is the reverse of the
     * field order, and swapping them makes isOpen test the wrong bounds. imagePath, ave_wait_time
     * and categories are not set here and keep their defaults.
     */
    public SquareLocationEntry(String id, String name,String monClose,String monOpen,
                               String tueClose,String tueOpen,String wedClose,String wedOpen,
                               String thuClose,String thuOpen,String friClose,String friOpen,
                               String satClose,String satOpen,String sunClose,String sunOpen,
                               String checkout1,String checkout1label,String checkout2,
                               String checkout2label,String checkout3,String checkout3label,
                               String checkout4,String checkout4label,String checkout5,
                               String checkout5label){
        this.id = id;
        this.name = name;
        this.monClose = monClose;
        this.monOpen = monOpen;
        this.tueClose = tueClose;
        this.tueOpen = tueOpen;
        this.wedClose = wedClose;
        this.wedOpen = wedOpen;
        this.thuClose = thuClose;
        this.thuOpen = thuOpen;
        this.friClose = friClose;
        this.friOpen = friOpen;
        this.satOpen = satOpen;
        this.sunOpen = sunOpen;
        this.sunClose = sunClose;
        this.satClose = satClose;
        this.checkout1 = checkout1;
        this.checkout1label = checkout1label;
        this.checkout2 = checkout2;
        this.checkout2label= checkout2label;
        this.checkout3 = checkout3;
        this.checkout3label = checkout3label;
        this.checkout4 = checkout4;
        this.checkout4label = checkout4label;
        this.checkout5 = checkout5;
        this.checkout5label = checkout5label;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public List<SquareCategoryEntry> getCategories() {
        return categories;
    }

    public void setCategories(List<SquareCategoryEntry> categories) {
        this.categories = categories;
    }

    /**
     * Copies each field from its snake_case key with optString, so a missing key gives an empty
     * string instead of throwing. The key "image" maps to imagePath, and categories is left
     * untouched.
     */
    public static SquareLocationEntry parseOne(JSONObject json) {
        SquareLocationEntry locationEntry = new SquareLocationEntry();

        locationEntry.id = json.optString("id");
        locationEntry.name = json.optString("name");
        locationEntry.imagePath = json.optString("image");
        locationEntry.monClose = json.optString("mon_close");
        locationEntry.monOpen = json.optString("mon_open");
        locationEntry.tueClose = json.optString("tue_close");
        locationEntry.tueOpen = json.optString("tue_open");
        locationEntry.wedClose = json.optString("wed_close");
        locationEntry.wedOpen = json.optString("wed_open");
        locationEntry.thuClose = json.optString("thu_close");
        locationEntry.thuOpen = json.optString("thu_open");
        locationEntry.friClose = json.optString("fri_close");
        locationEntry.friOpen = json.optString("fri_open");
        locationEntry.satOpen = json.optString("sat_open");
        locationEntry.satClose = json.optString("sat_close");
        locationEntry.sunClose = json.optString("sun_close");
        locationEntry.sunOpen = json.optString("sun_open");
        locationEntry.checkout1 = json.optString("checkout_1");
        locationEntry.checkout1label = json.optString("checkout_1_label");
        locationEntry.checkout2 = json.optString("checkout_2");
        locationEntry.checkout2label = json.optString("checkout_2_label");
        locationEntry.checkout3  = json.optString("checkout_3");
        locationEntry.checkout3label  = json.optString("checkout_3_label");
        locationEntry.checkout4  = json.optString("checkout_4");
        locationEntry.checkout4label = json.optString("checkout_4_label");
        locationEntry.checkout5 = json.optString("checkout_5");
        locationEntry.checkout5label  = json.optString("checkout_5_label");
        locationEntry.ave_wait_time = json.optString("ave_wait_time");
        return locationEntry;
    }

    /**
     * If the "locations" array is missing, the result is an empty list. Array entries that are not
     * JSON objects are skipped, so the list can be shorter than the array, but it is never null.
     */
    public static List<SquareLocationEntry> parseMany(JSONObject json) {
        List<SquareLocationEntry> squareLocationList = new ArrayList<>();
        JSONArray jsonLocations = json.optJSONArray("locations");
        if (jsonLocations != null) {
            for (int i = 0; i < jsonLocations.length(); ++i) {
                JSONObject jsonLocation = jsonLocations.optJSONObject(i);
                if (jsonLocation != null) {
                    SquareLocationEntry locationEntry = parseOne(jsonLocation);
                    squareLocationList.add(locationEntry);
                }
            }
        }
        return squareLocationList;
    }

    /**
     * Parses the text as a top-level JSON object and delegates to the JSONObject overload; the
     * result is a new ArrayList that the caller may modify.
     */
    public static List<SquareLocationEntry> parseMany(String string) {
        List<SquareLocationEntry> squareLocationList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(string);
            squareLocationList.addAll(SquareLocationEntry.parseMany(json));
        } catch (JSONException e) {
            // invalid JSON yields an empty list
        }

        return squareLocationList;
    }

    /**
     * Both the weekday and the clock time come from the device's default time zone, so the answer
     * follows the phone's clock rather than the location's.
     */
    public boolean isOpen()
    {
        Calendar calendar = Calendar.getInstance();
        int dayOfWeek = calendar.get( Calendar.DAY_OF_WEEK );
        // These defaults are always replaced, because the switch covers all seven Calendar weekday
        // values.
        String opening = "00:00:00";
        String closing = "00:00:00";
        String now = "";

        Date actualDate = new Date();
        // The seconds part is formatted here but never compared.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        now = dateFormat.format(actualDate);

        switch (dayOfWeek)
        {
            case Calendar.MONDAY:
                closing = this.getMonClose();
                opening = this.getMonOpen();
                break;
            case Calendar.TUESDAY:
                closing = this.getTueClose();
                opening = this.getTueOpen();
                break;
            case Calendar.WEDNESDAY:
                closing = this.getWedClose();
                opening = this.getWedOpen();
                break;
            case Calendar.THURSDAY:
                closing = this.getThuClose();
                opening = this.getThuOpen();
                break;
            case Calendar.FRIDAY:
                closing = this.getFriClose();
                opening = this.getFriOpen();
                break;
            case Calendar.SATURDAY:
                closing = this.getSatClose();
                opening = this.getSatOpen();
                break;
            case Calendar.SUNDAY:
                closing = this.getSunClose();
                opening = this.getSunOpen();
                break;
        }

        return validatetimeSlots(opening,now,closing);
    }

    /**
     * Returns true when the current hour lies strictly between the opening and closing hours, or
     * when it equals one of them and the minute falls on the open side of that bound. With 09:30
     * to 17:15: at 12:05 it is true by hours alone, at 09:20 it is false because 30 > 20, at 17:10
     * it is true because 15 >= 10, and at 17:20 it is false.
     */
    private boolean  validatetimeSlots(String openingTime,String currentTime,String closingTime)
    {
        // Each time must split into at least two numeric parts. An empty or malformed string makes
        // Integer.valueOf throw NumberFormatException, or a missing minute part throws
        // ArrayIndexOutOfBoundsException, and either exception propagates out of isOpen.
        String[] current = currentTime.split(":");
        String[] open = openingTime.split(":");
        String[] closing = closingTime.split(":");

        int currentHour = Integer.valueOf(current[0]);

        if(currentHour  == 24){
            currentHour = 0;
        }

        int currentMinute = Integer.valueOf(current[1]);

        // Hours are compared as plain numbers. For a range that crosses midnight, such as 22:00 to
        // 02:00, this test fails at 23:00 and the method returns false.
        if(Integer.valueOf(open[0]) < currentHour && Integer.valueOf(closing[0]) > currentHour){
            return true;
        }
        else if(Integer.valueOf(open[0]) == currentHour)
        {
            // Inclusive, so at exactly 09:30 the location already counts as open. When it also
            // closes within this hour, the closing minute is checked too.
            return  Integer.valueOf(open[1]) <= currentMinute && (Integer.valueOf(closing[0]) != currentHour || Integer.valueOf(closing[1]) >= currentMinute) ? true : false;
        }
        else if (Integer.valueOf(closing[0]) == currentHour)
        {
            // Reached only when the opening hour differs from the current hour. The closing minute
            // is inclusive, so with a 17:15 close the location still counts as open at 17:15.
            return  Integer.valueOf(closing[1]) >= currentMinute ? true : false;
        }
        // Any hour before the opening hour or after the closing hour ends here.
        return false;
    }

    public String getCheckout1() {
        return checkout1;
    }

    public void setCheckout1(String checkout1) {
        this.checkout1 = checkout1;
    }

    public String getCheckout1label() {
        return checkout1label;
    }

    public void setCheckout1label(String checkout1label) {
        this.checkout1label = checkout1label;
    }

    public String getCheckout2() {
        return checkout2;
    }

    public void setCheckout2(String checkout2) {
        this.checkout2 = checkout2;
    }

    public String getCheckout2label() {
        return checkout2label;
    }

    public void setCheckout2label(String checkout2label) {
        this.checkout2label = checkout2label;
    }

    public String getCheckout3() {
        return checkout3;
    }

    public void setCheckout3(String checkout3) {
        this.checkout3 = checkout3;
    }

    public String getCheckout3label() {
        return checkout3label;
    }

    public void setCheckout3label(String checkout3label) {
        this.checkout3label = checkout3label;
    }

    public String getCheckout4() {
        return checkout4;
    }

    public void setCheckout4(String checkout4) {
        this.checkout4 = checkout4;
    }

    public String getCheckout4label() {
        return checkout4label;
    }

    public void setCheckout4label(String checkout4label) {
        this.checkout4label = checkout4label;
    }

    public String getCheckout5() {
        return checkout5;
    }

    public void setCheckout5(String checkout5) {
        this.checkout5 = checkout5;
    }

    public String getCheckout5label() {
        return checkout5label;
    }

    public void setCheckout5label(String checkout5label) {
        this.checkout5label = checkout5label;
    }

    public String getAve_wait_time() {
        return ave_wait_time;
    }

    public void setAve_wait_time(String ave_wait_time) {
        this.ave_wait_time = ave_wait_time;
    }
}
