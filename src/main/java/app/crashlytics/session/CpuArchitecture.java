/*
 * Lists processor instruction set architectures; abiToArch maps four Android ABI names to them,
 * and looking up any other name returns null.
 */
package app.crashlytics.session;

import java.util.HashMap;

/**
 * Processor instruction set architectures.
 */
public enum CpuArchitecture {
  X86_32,
  X86_64,
  ARM_UNKNOWN,
  PPC,
  PPC64,
  ARMV6,
  ARMV7,
  UNKNOWN,
  ARMV7S,
  ARM64;

  public static final HashMap<String, CpuArchitecture> abiToArch = new HashMap<>(4);

  static {
    abiToArch.put("armeabi-v7a", ARMV7);
    abiToArch.put("armeabi", ARMV6);
    abiToArch.put("arm64-v8a", ARM64);
    abiToArch.put("x86", X86_32);
  }

}
