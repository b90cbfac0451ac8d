package PelleRa;

import java.util.TimeZone;

/**
 * Another name for java.util.TimeZone, used for its static getDefault().
 */
abstract class TimeZones extends TimeZone {
}
