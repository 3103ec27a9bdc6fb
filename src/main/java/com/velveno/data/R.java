package com.velveno.data;

public final class R {
  private R() {
  }
}
