// Stand-in for the elvovia ad SDK's ExoPlayer wrapper: the commands that app.exoplayer's runnables call.
package com.elvovia.ad.internal.movie.exoplayer;

public interface a {
    void a(int index);

    void b(int index);

    void c(int index);

    void d(int index);

    void e(int index);

    void a(long position);

    void b(long position);

    void b();

    void c();

    void d();

    void e();

    void f();

    void g();

    void h();
}
