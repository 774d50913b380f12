package com.dorrobex.engine.task;

/**
 * Background work a page may schedule; the page host offers none of its own.
 */
public interface TaskScheduler {
}
