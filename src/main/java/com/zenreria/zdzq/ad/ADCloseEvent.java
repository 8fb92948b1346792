package com.zenreria.zdzq.ad;

/** Posted on the event bus when a video ad has closed (or no video ad will play). */
public class ADCloseEvent {
}
