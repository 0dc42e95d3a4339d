package com.tormefen.simplenetframe.requestable;

/**
 * Marks a bean whose fields are posted as the JSON body of a request.
 */
public interface Requestable {
}
