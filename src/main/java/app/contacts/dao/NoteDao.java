package app.contacts.dao;

import com.zenreria.zdzq.data.entity.NoteEntity;

import java.util.ArrayList;

import l7.j_2;

public interface NoteDao {

    j_2 observeNotes();

    j_2 observeAllNotes();

    ArrayList<NoteEntity> searchNotes(String keyword);

    long insert(NoteEntity note);

    NoteEntity getNoteById(long id);
}
