package com.jz.bpm.module.menu.entity;

/**
 * A getToDoList row: TaskBean with the count under its "TaskCount" key.
 */
public class TodoItemBean extends TaskBean {
    int TaskCount;

    public int getTaskCount() {
        return TaskCount;
    }
}
