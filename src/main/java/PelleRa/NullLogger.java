package PelleRa;

/**
 * A logger that discards everything.
 */
public class NullLogger implements LogSink{
private static NullLogger instance = new NullLogger();

private NullLogger(){}

public static NullLogger getInstance(){return instance;}

@Override
public int level(){
	return 0;
}

@Override
public boolean isEnabled(int level, LogArea area) {
	return false;
}

@Override
public void log(int level, LogArea area, LogMessage msg) {

}

@Override
public void log(int level, LogArea area, String format, Object... args) {

}

@Override
public void log(int level, LogArea area, byte[] array, int start, int length) {

}

@Override
public void log(int level, LogArea area, Throwable t) {

}

}
