// Stand-in for the QQ open SDK's DefaultUiListener (not served by the registry): an IUiListener
// whose callbacks do nothing until overridden.
package com.tencent.tauth;

public class DefaultUiListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
    }

    @Override
    public void onError(UiError e) {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWarning(int code) {
    }
}
