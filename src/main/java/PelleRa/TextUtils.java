package PelleRa;

/**
 * Another name for the string helpers in StringUtils.
 */
public class TextUtils extends StringUtils {
}
