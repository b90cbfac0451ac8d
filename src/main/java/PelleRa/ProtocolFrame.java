/*
 * Encodes and decodes a tagged frame body made of an optional metadata section, six required
 * sections in fixed order, and three optional flag tasks. Writing collects every part into a
 * scratch DataStream first, so the whole body can be emitted as one block under the frame's own
 * tag. Reading walks the same order, stops at the first required section that does not match and
 * returns the index it reached, and decides each optional part by peeking the next byte for its
 * tag.
 */
package PelleRa;

class ProtocolFrame extends ContentNode {
	MetadataBlock metadataSection;
	StatementBlock statementSection;
	NameBlock nameSection;
	TableBlock tableSection;
	FlagBlock flagSection;
	TableBlock pagingSection;
	TimestampBlock timestampSection;
	DefaultConnectionTask tracingFlag;
	DefaultConnectionTask warningFlag;
	DefaultConnectionTask customPayloadFlag;
	/**
	 * Set once a flag's presence has been decided by peeking, so later reads on this frame reuse
	 * that decision instead of peeking again.
	 */
	private boolean tracingRead;
	private boolean warningRead;
	private boolean payloadRead;

	public ProtocolFrame() {
		this.tracingRead = false;
		this.warningRead = false;
		this.payloadRead = false;
		
		this.metadataSection = new MetadataBlock(160);
		this.statementSection = new StatementBlock();
		this.nameSection = new NameBlock();
		this.tableSection = new TableBlock();
		this.flagSection = new FlagBlock();
		this.pagingSection = new TableBlock();
		this.timestampSection = new TimestampBlock();

		this.tracingFlag = new DefaultConnectionTask();
		this.warningFlag = new DefaultConnectionTask();
		this.customPayloadFlag = new DefaultConnectionTask();
		
		// Outer tag used by writeTo; the metadata section and the three flag tasks get tags 160 to
		// 163, which readContent peeks for.
		this.tag = 48;
		
		this.tracingFlag.setTag(161);
		this.warningFlag.setTag(162);
		this.customPayloadFlag.setTag(163);
		
		// Flags start absent; only readContent or a caller marking them present makes writeTo emit
		// them.
		this.tracingFlag.setPresent(false);
		this.warningFlag.setPresent(false);
		this.customPayloadFlag.setPresent(false);
		
		this.metadataSection.payload = new PayloadHolder();
	}
	
	@Override
	public void writeTo(DataStream stream) throws ServiceException {
		DataStream part = new DataStream();
		
		if (this.metadataSection.present)
			this.metadataSection.writeTo(part);
		
		this.statementSection.writeTo(part);
		this.nameSection.writeTo(part);
		this.tableSection.writeTo(part);
		this.flagSection.writeTo(part);
		this.pagingSection.writeTo(part);
		this.timestampSection.writeTo(part);
		
		if (this.tracingFlag.isPresent()) {
			// The tag is applied again just before writing, so each flag goes out under its fixed
			// tag even if it was changed after construction.
			this.tracingFlag.setTag(161);
			this.tracingFlag.writeTo(part);
		}
		
		if (this.warningFlag.isPresent()) {
			this.warningFlag.setTag(162);
			this.warningFlag.writeTo(part);
		}
		
		if (this.customPayloadFlag.isPresent()) {
			this.customPayloadFlag.setTag(163);
			this.customPayloadFlag.writeTo(part);
		}
		
		stream.writeBytes(part.toByteArray(), this.tag);
	}
	
	@Override
	protected int readContent(byte[] bytes, int index) {
		if (index >= bytes.length)
			return index;

		if (peek(bytes, index) == 160) {
			index = this.metadataSection.readFrom(bytes, index);
		}
		else {
			// Sets to not found
			if (!this.metadataSection.matched) {
				this.metadataSection.setPresent(false);	
			}
		}

		int index2 = this.statementSection.readFrom(bytes, index);
		if (!this.statementSection.matched)
			return index2;

		index2 = this.nameSection.readFrom(bytes, index2);
		if (!this.nameSection.matched)
			return index2;

		index2 = this.tableSection.readFrom(bytes, index2);
		if (!this.tableSection.matched)
			return index2;

		index2 = this.flagSection.readFrom(bytes, index2);
		if (!this.flagSection.matched)
			return index2;
		
		index2 = this.pagingSection.readFrom(bytes, index2);
		if (!this.pagingSection.matched)
			return index2;
		
		index2 = this.timestampSection.readFrom(bytes, index2);
		if (!this.timestampSection.matched)
			return index2;

		// If the bytes end before a flag's tag can be peeked, reading returns early and leaves the
		// flag undecided for a later call.
		if (!this.tracingRead) {
			if (index2 >= bytes.length)
				return index2;
			
			readTracingFlag(bytes, index2);
		}
		
		if (this.tracingFlag.isPresent()) {
			index2 = this.tracingFlag.readFrom(bytes, index2);
		}

		if (!this.warningRead) {
			if (index2 >= bytes.length)
				return index2;
			
			readWarningFlag(bytes, index2);
		}
		
		if (this.warningFlag.isPresent()) {
			index2 = this.warningFlag.readFrom(bytes, index2);
		}
		
		if (!this.payloadRead) {
			if (index2 >= bytes.length)
				return index2;
			
			readPayloadFlag(bytes, index2);
		}
		
		if (this.customPayloadFlag.isPresent()) {
			index2 = this.customPayloadFlag.readFrom(bytes, index2);
		}
		
		// Whatever follows the last flag is handed to readTail, and its result is the final index.
		return readTail(bytes, index2);
	}
	
	private void readTracingFlag(byte[] b, int index2) {
		if (peek(b, index2) == 161)
			this.tracingFlag.setPresent(true);

		this.tracingRead = true;
	}

	private void readWarningFlag(byte[] b, int index2) {
		if (peek(b, index2) == 162)
			this.warningFlag.setPresent(true);

		this.warningRead = true;
	}
	

	private void readPayloadFlag(byte[] b, int index2) {
		if (peek(b, index2) == 163)
			this.customPayloadFlag.setPresent(true);

		this.payloadRead = true;
	}
}
