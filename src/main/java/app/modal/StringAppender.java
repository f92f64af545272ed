/*
 * Appends the text of string resource pResId, read through pModel's context, to pSBuf.
 */
package app.modal;

public final class StringAppender {

    public static void appendString(final ModalWebView pModel, final int pResId, final StringBuffer pSBuf) {
        pSBuf.append(pModel.getContext().getString(pResId));
    }

}
