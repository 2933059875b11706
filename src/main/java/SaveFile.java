/*
 * One record store, opened or created by name. Record store errors are swallowed: a failed read
 * gives null, a failed count -1.
 */
import javax.microedition.rms.RecordStore;

final class SaveFile
{
    private RecordStore recordStore;
    
    /**
     * The true argument makes openRecordStore create the store when none has that name; if opening
     * fails, recordStore keeps its old value, so each later call fails inside its own try block
     * and gives its fallback.
     */
    final void open(final String name) {
        try {
            this.recordStore = RecordStore.openRecordStore(name, true);
        }
        catch (Exception ignored) {
        }
    }
    
    /**
     * Gives -1 both when the store was never opened and when the count fails, so callers can tell
     * it apart from an empty store's 0.
     */
    final int count() {
        try {
            return this.recordStore.getNumRecords();
        }
        catch (Exception ex) {
            return -1;
        }
    }
    
    /**
     * Stores the whole array as a new record; MIDP record ids start at 1, so a first record is
     * read back with getRecord(1).
     */
    final void addRecord(final byte[] data) {
        try {
            this.recordStore.addRecord(data, 0, data.length);
        }
        catch (Exception ignored) {
        }
    }
    
    /**
     * The bytes come from getBytes, in the platform's default encoding.
     */
    final void addString(final String text) {
        this.addRecord(text.getBytes());
    }
    
    final byte[] getRecord(final int recordId) {
        try {
            return this.recordStore.getRecord(recordId);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Replaces the whole content of an existing record.
     */
    final void setRecord(final int recordId, final byte[] data) {
        try {
            this.recordStore.setRecord(recordId, data, 0, data.length);
        }
        catch (Exception ignored) {
        }
    }
    
    final void close() {
        try {
            this.recordStore.closeRecordStore();
        }
        catch (Exception ignored) {
        }
    }
}
