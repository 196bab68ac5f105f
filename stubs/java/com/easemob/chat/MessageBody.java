// Stand-in for the Easemob chat SDK's message body base type (the SDK is not served by any registry).
package com.easemob.chat;

/**
 * The content of an EMMessage; EMMessage.getBody() returns one of its subclasses.
 */
public abstract class MessageBody {
}
