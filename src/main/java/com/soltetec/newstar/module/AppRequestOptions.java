/*
 * Makes Glide's request-options builder return AppRequestOptions from every chained call, so a
 * chain that starts on this subclass keeps the subclass type to its end. Each override calls the
 * superclass method of the same signature and casts the result; it adds no behaviour. The cast
 * holds as long as the superclass returns an object of this runtime class: either the instance
 * itself or a clone of it.
 */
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
     * Glide accepts only multipliers from 0 to 1 and throws IllegalArgumentException outside that
     * range; for example, 0.5 loads at half the target size.
     */
    @Override
    public AppRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(flag);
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
    public AppRequestOptions placeholder(Drawable drawable) {
        return (AppRequestOptions) super.placeholder(drawable);
    }

    @Override
    public AppRequestOptions placeholder(int value) {
        return (AppRequestOptions) super.placeholder(value);
    }

    @Override
    public AppRequestOptions fallback(int value) {
        return (AppRequestOptions) super.fallback(value);
    }

    @Override
    public AppRequestOptions error(int value) {
        return (AppRequestOptions) super.error(value);
    }

    /**
     * Passing true bypasses Glide's memory cache for this request only; the disk cache is still
     * governed by diskCacheStrategy.
     */
    @Override
    public AppRequestOptions skipMemoryCache(boolean flag) {
        return (AppRequestOptions) super.skipMemoryCache(flag);
    }

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions) super.override(width, height);
    }

    /**
     * Single-value form; Glide applies it as both width and height, so override(200) equals
     * override(200, 200).
     */
    @Override
    public AppRequestOptions override(int value) {
        return (AppRequestOptions) super.override(value);
    }

    @Override
    public AppRequestOptions signature(Key signature) {
        return (AppRequestOptions) super.signature(signature);
    }

    /**
     * The overrides below follow the same pattern. Their behaviour is entirely the
     * superclass's.
     */
    @Override
    public AppRequestOptions clone() {
        // The clone is independent, so later setters on it leave this instance unchanged; the cast
        // relies on the superclass clone keeping the runtime class.
        return (AppRequestOptions) super.clone();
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
    public AppRequestOptions disallowHardwareConfig() {
        return (AppRequestOptions) super.disallowHardwareConfig();
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy strategy) {
        return (AppRequestOptions) super.downsample(strategy);
    }

    /**
     * The optional variants apply the transformation only to resource types Glide knows how to
     * transform, and skip other types instead of failing.
     */
    @Override
    public AppRequestOptions optionalCenterCrop() {
        return (AppRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public AppRequestOptions centerCrop() {
        return (AppRequestOptions) super.centerCrop();
    }

    @Override
    public AppRequestOptions optionalFitCenter() {
        return (AppRequestOptions) super.optionalFitCenter();
    }

    @Override
    public AppRequestOptions fitCenter() {
        return (AppRequestOptions) super.fitCenter();
    }

    @Override
    public AppRequestOptions optionalCenterInside() {
        return (AppRequestOptions) super.optionalCenterInside();
    }

    @Override
    public AppRequestOptions centerInside() {
        return (AppRequestOptions) super.centerInside();
    }

    @Override
    public AppRequestOptions transform(Transformation<Bitmap> transformation) {
        return (AppRequestOptions) super.transform(transformation);
    }

    @Override
    @SafeVarargs
    public final AppRequestOptions transform(Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transform(transformations);
    }

    /**
     * Deprecated alias of the varargs transform above; it goes through the superclass's deprecated
     * path and returns the same type.
     */
    @Override
    @Deprecated
    @SafeVarargs
    public final AppRequestOptions transforms(Transformation<Bitmap>... transformations) {
        return (AppRequestOptions) super.transforms(transformations);
    }

    /**
     * Copies the options that are set on the argument into this instance; where both set the same
     * option, the argument's value replaces this one's.
     */
    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions) super.apply(options);
    }

    /**
     * Once locked, Glide rejects further changes with IllegalStateException unless autoClone was
     * called, in which case each change is made on a fresh clone.
     */
    @Override
    public AppRequestOptions lock() {
        return (AppRequestOptions) super.lock();
    }

    @Override
    public AppRequestOptions autoClone() {
        return (AppRequestOptions) super.autoClone();
    }
}
