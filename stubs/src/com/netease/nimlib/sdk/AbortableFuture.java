// Stand-in for the NetEase IM SDK's AbortableFuture (the served 3.2.0 does not fit the calls).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
