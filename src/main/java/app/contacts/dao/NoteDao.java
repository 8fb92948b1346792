/*
 * Declares the note operations: two Flow lists, a keyword search returning an ArrayList, an insert
 * returning a long, and a lookup by id.
 */
package app.contacts.dao;

import com.zenreria.zdzq.data.entity.NoteEntity;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.flow.Flow;

public interface NoteDao {

    Flow<List<NoteEntity>> observeVaultNotes();

    Flow<List<NoteEntity>> observeActiveNotes();

    ArrayList<NoteEntity> searchNotes(String keyword);

    long insert(NoteEntity note);

    NoteEntity getNoteById(long id);
}
