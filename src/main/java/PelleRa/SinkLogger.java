/*
 * Logger that forwards the text of each accepted message to a LogSink; reset drops the sink, after
 * which accepts turns everything down.
 */
package PelleRa;

public class SinkLogger extends LogBase {
	private LogSink sink;
	
	public SinkLogger(LogSink sink, int level, String name) {
		super(null, name);
		this.sink = sink;
		this.level = level;
	}

	@Override
	protected boolean hasSink() {
		return this.sink != null;
	}

	@Override
	protected void writeMessage(int status, String text) {
		this.sink.write(text);
	}
	
	@Override
	protected LogEntry normalize(LogEntry log) {
		return log;
	}
	
	@Override
	public boolean accepts(int status, LogEntry log) {
		// Status -1 passes whatever the level; other statuses pass only at or below it.
		if (status != -1 && status > this.level)
			return false;
		
		if (this.sink == null)
			return false;
		
		return true;
	}
	
	@Override
	public void reset() {
		this.sink = null;
		super.reset();
	}
}
