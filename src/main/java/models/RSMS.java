/*
 * Holds one rsms row; time is stored text such as 2026-12-15 10:30.
 */
package models;

/**
 * One report received from a station.
 */
public class RSMS {
    public int staId;
    public String time;
    public String value;
    public String power;
}
