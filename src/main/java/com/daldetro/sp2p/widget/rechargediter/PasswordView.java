package com.daldetro.sp2p.widget.rechargediter;

/**
 * Package-private, so only types in this package can implement or reference it.
 */
interface PasswordView {

    void setPassword(String password);

    String getPassWord();

    void setPasswordVisibility(boolean visible);

    void togglePasswordVisibility();

    void clearPassword();

    void setPasswordType(PasswordType passwordType);

    void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
}
