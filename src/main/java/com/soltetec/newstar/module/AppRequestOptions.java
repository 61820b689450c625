package com.soltetec.newstar.module;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide 请求配置，各方法返回本类型以便链式调用
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    /**
     * Each override only narrows the return type by casting super's result. The cast holds because
     * the superclass returns this same instance, so chained calls keep the AppRequestOptions type.
     */
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions a(boolean flag) {
        return (AppRequestOptions) super.a(flag);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions) super.priority(priority);
    }

    @Override
    public AppRequestOptions a(Drawable drawable) {
        return (AppRequestOptions) super.a(drawable);
    }

    @Override
    public AppRequestOptions a(int value) {
        return (AppRequestOptions) super.a(value);
    }

    @Override
    public AppRequestOptions b(int value) {
        return (AppRequestOptions) super.b(value);
    }

    @Override
    public AppRequestOptions c(int value) {
        return (AppRequestOptions) super.c(value);
    }

    @Override
    public AppRequestOptions b(boolean flag) {
        return (AppRequestOptions) super.b(flag);
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    @Override
    public AppRequestOptions d(int value) {
        return (AppRequestOptions) super.d(value);
    }

    @Override
    public AppRequestOptions signature(Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    /**
     * Overrides with single-letter names follow the same pattern. Their behaviour is entirely the
     * superclass's.
     */
    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions) super.set(option, value);
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions) super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions format(DecodeFormat format) {
        return (AppRequestOptions) super.format(format);
    }

    @Override
    public AppRequestOptions f() {
        return (AppRequestOptions) super.f();
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    @Override
    public AppRequestOptions g() {
        return (AppRequestOptions) super.g();
    }

    @Override
    public AppRequestOptions h() {
        return (AppRequestOptions) super.h();
    }

    @Override
    public AppRequestOptions i() {
        return (AppRequestOptions) super.i();
    }

    @Override
    public AppRequestOptions j() {
        return (AppRequestOptions) super.j();
    }

    @Override
    public AppRequestOptions k() {
        return (AppRequestOptions) super.k();
    }

    @Override
    public AppRequestOptions l() {
        return (AppRequestOptions) super.l();
    }

    @Override
    public AppRequestOptions a(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.a(transformation);
    }

    @Override
    @SafeVarargs
    public final AppRequestOptions a(Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.a(transformations);
    }

    @Override
    @Deprecated
    @SafeVarargs
    public final AppRequestOptions b(Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.b(transformations);
    }

    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        // The options are merged into this instance, which is then returned and cast back to the
        // subtype.
        return (AppRequestOptions) super.apply(options);
    }

    @Override
    public AppRequestOptions m() {
        return (AppRequestOptions) super.m();
    }

    @Override
    public AppRequestOptions n() {
        return (AppRequestOptions) super.n();
    }
}
