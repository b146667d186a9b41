package com.pribelio.widget.question.scene.bean;

/**
 * EventBus event posted when a teacher's revise correction is saved, so that revise counts are
 * read again.
 */
public class ReviseMessage {
}
