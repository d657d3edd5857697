// Stand-in for the Meiqia customer-service SDK (not served by any registry).
package com.meiqia.core.callback;

public interface OnInitCallBackOn {
    void onSuccess();

    void onFailure(int code, String message);
}
