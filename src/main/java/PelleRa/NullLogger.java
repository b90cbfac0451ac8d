/*
 * A single shared instance whose isEnabled is false for every level and area and whose level is 0.
 * Every log overload has an empty body.
 */
package PelleRa;

/**
 * A logger that discards everything.
 */
public class NullLogger implements TraceLogger{
private static NullLogger instance = new NullLogger();

private NullLogger(){}

public static NullLogger getInstance(){return instance;}

@Override
public int level(){
	return 0;
}

@Override
public boolean isEnabled(int level, LogCategory area) {
	return false;
}

@Override
public void log(int level, LogCategory area, LogEntry msg) {

}

@Override
public void log(int level, LogCategory area, String format, Object... args) {

}

@Override
public void log(int level, LogCategory area, byte[] array, int start, int length) {

}

@Override
public void log(int level, LogCategory area, Throwable t) {

}

}
