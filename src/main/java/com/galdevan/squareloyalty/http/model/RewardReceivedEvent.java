/*
 * Carries no data; its type alone distinguishes it from other objects.
 */
package com.galdevan.squareloyalty.http.model;

public class RewardReceivedEvent {}
