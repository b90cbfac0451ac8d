/*
 * Writes a BATCH frame: the header, the batch type, the query count, then each query text with its
 * bound values, then the consistency and, from protocol version 3, a flags byte.
 */
package PelleRa;

import java.util.List;

/**
 * BATCH (opcode 13): a logged batch of CQL texts, each with its optional bound values.
 */
public class BatchRequest extends Request {
    private final List<String> queries;
    private final List<QueryValues> values;

    public BatchRequest(byte version, short streamId, short consistency, List<String> queries,
            List<QueryValues> values) {
        super(version, streamId, consistency);
        this.queries = queries;
        this.values = values;
    }

    @Override
    public void write(FrameWriter writer) throws Exception {
        DataTypeUtil.writeHeader(writer, version, (byte) 0, streamId, (byte) 13);
        // Batch type 0 is a logged batch.
        writer.writeByte(0);
        writer.writeShort(queries.size());
        for (int i = 0; i < queries.size(); i++) {
            // Kind 0 marks a query sent as text rather than as a prepared id.
            writer.writeByte(0);
            DataTypeUtil.writeLongString(writer, queries.get(i));
            // A missing values list, or one shorter than the queries, gives that query zero
            // values; types must have at least as many entries as items.
            QueryValues v = (values == null || i >= values.size()) ? null : values.get(i);
            if (v == null) {
                writer.writeShort(0);
                continue;
            }
            Integer[] types = v.getTypes();
            Object[] items = v.getValues();
            writer.writeShort(items.length);
            for (int k = 0; k < items.length; k++)
                DataTypeUtil.writeValue(writer, types[k], items[k]);
        }
        writer.writeShort(consistency);
        // From version 3 a flags byte follows; 0 sends no serial consistency and no timestamp.
        if (version >= 3)
            writer.writeByte(0);
    }
}
