package PelleRa;

/**
 * Another name for the string helpers in StringUtils.
 */
public class StringChecks extends StringUtils {
}
