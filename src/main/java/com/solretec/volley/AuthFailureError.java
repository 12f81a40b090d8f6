package com.solretec.volley;

/**
 * 认证失败, 即Volley的AuthFailureError
 */
public class AuthFailureError extends com.android.volley.AuthFailureError {
}
