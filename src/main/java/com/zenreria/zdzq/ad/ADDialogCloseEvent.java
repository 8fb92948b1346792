package com.zenreria.zdzq.ad;

/** Posted on the event bus when a dialog ad has closed (or no dialog ad will play). */
public class ADDialogCloseEvent {
}
