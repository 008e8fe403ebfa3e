// Stand-in for Xiaomi push's logger interface (a = log).
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void a(String content);

    void a(String content, Throwable t);
}
