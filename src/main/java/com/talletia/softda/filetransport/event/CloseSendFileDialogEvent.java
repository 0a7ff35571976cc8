/*
 * Event with no fields; receivers react to its type alone.
 */
package com.talletia.softda.filetransport.event;

public class CloseSendFileDialogEvent {
}
