package vip.tetao.coupons.resource;

class FontPreloadTask implements Runnable {

    final FontCache fontCache;
    final String[] names;

    FontPreloadTask(FontCache fontCache, String[] names) {
        this.fontCache = fontCache;
        this.names = names;
    }

    @Override
    public void run() {
        fontCache.preloadAll(names);
    }
}
