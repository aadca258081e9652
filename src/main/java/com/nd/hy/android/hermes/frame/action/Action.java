package com.nd.hy.android.hermes.frame.action;

/**
 * 在请求服务中执行的一个动作，由 {@link ActionHandler#postAction} 发送、{@link SimpleOperation} 执行。
 * 作为内部类时须声明为 static，并具有无参构造函数；成员变量随请求传递。
 *
 * @param <Result> 执行结果
 */
public abstract class Action<Result> {

    public abstract Result execute() throws Exception;
}
