package gui;

/**
 * The notice window for errors: a MessageDialog, shown with show(message, title).
 */
public class ErrorDialog extends MessageDialog {
}
