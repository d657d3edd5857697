/*
 * Declares an empty event class, so only its type carries meaning.
 */
package com.jr.jrshop.events;

public class ReceiveMessageEvent {
}
