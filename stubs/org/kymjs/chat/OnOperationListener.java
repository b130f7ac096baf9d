/* Stand-in for KJChat's OnOperationListener (no Maven coordinates exist): what the chat keyboard
   hands to its screen, with only the members this app uses. */
package org.kymjs.chat;

public interface OnOperationListener {
    /** Send was pressed with this text (possibly empty). */
    void send(String content);

    /** A choice of the function panel was tapped: 0 photo, 1 trip, 2 step. */
    void selectedFunction(int index);
}
