package app.contacts.dao;

import com.zenreria.zdzq.data.entity.NoteEntity;

import java.util.ArrayList;

import kotlinx.coroutines.flow.Flow;

public interface NoteDao {

    Flow<java.util.List<NoteEntity>> observeNotes();

    Flow<java.util.List<NoteEntity>> observeAllNotes();

    ArrayList<NoteEntity> searchNotes(String keyword);

    long insert(NoteEntity note);

    NoteEntity getNoteById(long id);
}
