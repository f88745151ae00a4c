package com.xiaopo.flying.sticker;

public class e_2 {
}
