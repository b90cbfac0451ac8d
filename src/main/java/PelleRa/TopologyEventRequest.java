/*
 * Request asking for status, topology and schema change events. The three names are fixed at
 * construction and written as a string list after the frame header.
 */
package PelleRa;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers for STATUS_CHANGE, TOPOLOGY_CHANGE and SCHEMA_CHANGE events.
 *
 */
public class TopologyEventRequest extends Request {

  private List<String> eventTypes;

  public TopologyEventRequest(byte version, short sequenceId) {
    super(version, sequenceId, (short)1);
    eventTypes = new ArrayList<String>();
    eventTypes.add("STATUS_CHANGE");
    eventTypes.add("TOPOLOGY_CHANGE");
    eventTypes.add("SCHEMA_CHANGE");
  }

  @Override
  public void write(FrameWriter buf) throws Exception {
    // The header carries this request's version and stream id along with fixed flag and opcode
    // bytes.
    ProtocolCodec.writeHeader(buf, this.version, (byte)0, this.streamId, (byte)11);
    ProtocolCodec.writeStringList(buf, eventTypes);
  }
}
