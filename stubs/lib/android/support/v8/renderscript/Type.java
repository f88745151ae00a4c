package android.support.v8.renderscript;

public class Type {
}
