package com.xiaopo.flying.sticker;

public class k {
}
