package com.xiaopo.flying.sticker;

public class c_2 {
}
