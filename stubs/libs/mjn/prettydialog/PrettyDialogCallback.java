// Stand-in for the PrettyDialog library (not served here): called when its button is tapped.
package libs.mjn.prettydialog;

public interface PrettyDialogCallback {
    void onClick();
}
