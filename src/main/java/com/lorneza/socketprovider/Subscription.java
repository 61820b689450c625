/*
 * Handle for one request sent on a named provider, used to cancel it. unsubscribe calls cancel
 * when that provider's interceptor is on and cancelAndNotify otherwise. Both methods mark the
 * handle cancelled and set the request's state to 2. They then either just unregister the request
 * or, when it must still be cancelled at the server, build a cancel message with MsgCodec and send
 * it. Both paths end with the request field nulled, so each handle cancels at most once.
 */
package com.lorneza.socketprovider;

import com.lorneza.app.stock.protobuf.BaseProto;

public class Subscription {

    private boolean cancelled;
    private FdzqPackage request;
    private String clientName;


    public Subscription(FdzqPackage request, String clientName) {
        this.request = request;
        this.clientName = clientName;
        // A handle without a request starts cancelled, so both cancel methods return at once.
        cancelled = request == null;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void unsubscribe() {
        SocketProvider provider = SocketProvider.getInstance(clientName);
        if (provider.isInterceptorEnabled()) {
            cancel(false);
        } else {
            cancelAndNotify(false, false);
        }
    }

    public void cancel(boolean remove) {
        if (cancelled || request == null)//已经取消，或者请求已经移除了，直接返回
            return;
        cancelled = true;
        if (!request.isCompleted()) {
            int state;
            // State 1 is read and replaced without locking; any other state is read and changed
            // together under the request's monitor.
            if (request.getState() == 1) {
                request.setState(2);
                state = 1;
            } else {
                synchronized (request) {
                    state = request.getState();
                    request.setState(2);
                }
            }

            //如果如果取消的请求不在服务期间 || remove参数是false，那么不调用unsubscribe方法就直接把请求移除了。
            if (state != 1 || (!remove && !request.isCompleted())) {
                SocketProvider.getInstance(clientName).removeRequest((int) request.getMsg().getHead().getReqID());
                request = null;
                return;
            }
        }

        //如果请求只到了服务期间但没有响应再发这种情况。
        FdzqPackage current;
        if ((current = this.request) == null) {
            return;//防止前面刚清除了，后面又要清除的情况。
        }
        try {
            BaseProto.BaseMsg baseMsg;
            // The cancel message is rewrapped as a new package and handed to replaceRequest, which
            // only acts on non-cacheable responses.
            if ((baseMsg = MsgCodec.buildCancelMsg(current.getMsg())) != null)
                SocketProvider.getInstance(clientName).replaceRequest(request, FdzqPackage.wrap(baseMsg, null));
            else {
                Logger.logInfo("unsubscribe baseMsg is null");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        request = null;
    }

    public void cancelAndNotify(boolean remove, boolean unSubscribe) {
        if (cancelled || request == null)//已经取消，或者请求已经移除了，直接返回
            return;
        cancelled = true;
        int state;
        if (request.getState() == 1) {
            request.setState(2);
            state = 1;
        } else {
            synchronized (request) {
                state = request.getState();
                request.setState(2);
            }
        }

        //如果如果取消的请求不在服务期间 || remove参数是false，那么不调用unsubscribe方法就直接把请求移除了。
        if (state != 1 || (!remove && !request.isCompleted())) {
            SocketProvider.getInstance(clientName).removeRequest((int) request.getMsg().getHead().getReqID());
            request = null;
            return;
        }

        //如果请求只到了服务期间但没有响应再发这种情况。
        SocketProvider.getInstance(clientName).post(new Runnable() {
            @Override
            public void run() {
                try {
                    SocketProvider.getInstance(clientName).removeRequest((int) request.getMsg().getHead().getReqID());
                    BaseProto.BaseMsg baseMsg;
                    if ((baseMsg = MsgCodec.buildCancelMsg(request.getMsg())) != null) {
                        if (unSubscribe) {
                            SocketProvider.getInstance(clientName).send(FdzqPackage.wrapCancel(baseMsg, null));
                        }else{
                            SocketProvider.getInstance(clientName).send(FdzqPackage.wrap(baseMsg, null));
                        }
                    }
                    else {
                        Logger.logInfo("unsubscribe baseMsg is null");
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                request = null;
            }
        });
    }


}
