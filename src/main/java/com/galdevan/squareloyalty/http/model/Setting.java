/*
 * Reply of getSettings. As a Sugar ORM SugarRecord it can also be saved as a row in the local
 * database. Values that look numeric, such as tickets_for_reward or limit_user_per_day, arrive as
 * strings, so callers must parse them.
 */
package com.galdevan.squareloyalty.http.model;

import com.orm.SugarRecord;

public class Setting extends SugarRecord {
    public String background_overlay;
    public String admin_qr_value;
    public String custom_url;
    public boolean reverse_scanner_mode;
    public boolean vcard_mode;
    public String logo;
    public String last_updated;
    public String bg;
    public String stamp;
    public String tickets_for_reward;
    public String email_address;
    public String phone_number;
    public String sms_text_number;
    public String nearby_notification;
    public String limit_user_per_day;
    public String reward;
}
