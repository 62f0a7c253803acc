/*
 * Posted task that runs a web interface command by passing the interface's mCommand, read at run
 * time, and the stored argument to the Event's handleShareCommand.
 */
package com.bravero.xigua.fragment;

class WebCommandRunnable implements Runnable {
    final Event.WebAppInterface webInterface;
    final String argument;

    WebCommandRunnable(Event.WebAppInterface webInterface, String argument) {
        this.webInterface = webInterface;
        this.argument = argument;
    }

    public void run() {
        webInterface.event.handleShareCommand(webInterface.mCommand, argument);
    }
}
