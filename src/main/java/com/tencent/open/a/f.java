/*
 * Lazily created singleton that routes log calls at levels 1, 2, 4, 8 and 16 through one instance.
 * Every call is first handed to e.a.b with the current thread and time. It then reaches this
 * instance's field b only when d.a.a(c.c, level) returns true. Each instance's b wraps the static
 * c_2, built once at class load from the file chosen by c(), and b() releases that field and
 * clears the singleton so the next call starts afresh.
 */
package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

public class f
{
  public static f a_3;
  public static final String d_3 = c.a;
  protected static final b c_2;
  protected a b = new a(f.c_2);

  static
  {
    File logFile = c();
    c_2 = new b(logFile, c.s, c.m, c.n, c.h, c.o, 10, c.k, c.t);
  }

  // Lazily creates the shared instance
  public static f a()
  {
    if (a_3 == null)
    {
      synchronized (f.class)
      {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (a_3 == null)
          a_3 = new f();
      }
    }
    return a_3;
  }

  private f()
  {
  }

  protected void a(int level, String tag, String msg, Throwable throwable)
  {
    e.a.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
    if (d.a.a(c.c, level))
    {
      a writer = this.b;
      // After d() has run, b is null, and only the first forwarding step still happens.
      if (writer == null)
        return;
      writer.b(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, throwable);
    }
  }

  public static final void a(String tag, String msg)
  {
    a().a(1, tag, msg, null);
  }

  public static final void b(String tag, String msg)
  {
    a().a(2, tag, msg, null);
  }

  public static final void a(String tag, String msg, Throwable throwable)
  {
    a().a(2, tag, msg, throwable);
  }

  public static final void c(String tag, String msg)
  {
    a().a(4, tag, msg, null);
  }

  public static final void d(String tag, String msg)
  {
    a().a(8, tag, msg, null);
  }

  public static final void e(String tag, String msg)
  {
    a().a(16, tag, msg, null);
  }

  public static final void b(String tag, String msg, Throwable throwable)
  {
    a().a(16, tag, msg, throwable);
  }

  public static void b()
  {
    synchronized (f.class)
    {
      // a() is called first, so an instance is created if none existed, only to be released at
      // once.
      a().d();
      if (a_3 != null)
        a_3 = null;
      return;
    }
  }

  // Log directory on external storage when d.c.b() reports more than c.l, otherwise in the app's files dir
  protected static File c()
  {
    String packageName = Global.getPackageName();
    String dirName = TextUtils.isEmpty(packageName) ? "default" : packageName;
    String logPath = c.i + File.separator + dirName;
    d.d_2 storageInfo = d.c.b();
    if (storageInfo != null && storageInfo.c() > c.l)
      return new File(Environment.getExternalStorageDirectory(), logPath);
    return new File(Global.getFilesDir(), logPath);
  }

  protected void d()
  {
    a writer = this.b;
    if (writer != null)
    {
      writer.a();
      this.b.b();
      this.b = null;
    }
  }
}
