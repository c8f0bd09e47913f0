/*
 * Builds the SDK's components from five input components, creating each one lazily on first access
 * and reusing it for later reads. Components reach each other through the holder itself: reading
 * contextComponent creates sessionComponent and measurementComponent, and sessionComponent in turn
 * creates the storage, cache and device components, so the first read pulls in its dependencies in
 * order. The private companion functions hold the wiring and take the holder as a parameter when
 * they need sibling components.
 */
package com.chartboost.sdk.impl

class SdkComponentHolder(
    androidComponent: AndroidComponent,
    executorComponent: ExecutorComponent,
    applicationComponent: ApplicationComponent,
    openMeasurementComponent: OpenMeasurementComponent,
    trackerComponent: TrackerComponent,
) : SdkComponentProvider {

    /**
     * Kotlin's default lazy is synchronized, so each component is built once even under concurrent
     * first reads; this build also triggers sessionComponent and measurementComponent if they do
     * not exist yet.
     */
    override val contextComponent: ContextComponent by lazy {
        createContext(androidComponent, executorComponent, this, applicationComponent)
    }
    /**
     * Uses the same SessionComponent instance that contextComponent receives, since both read it
     * from this holder.
     */
    override val networkComponent: NetworkComponent by lazy {
        createNetwork(this, applicationComponent, trackerComponent)
    }
    /**
     * Construction needs the storage, cache and device components; none of their factories take
     * the holder, so this lazy chain cannot loop back.
     */
    override val sessionComponent: SessionComponent by lazy {
        createSession(androidComponent, applicationComponent, this, openMeasurementComponent, executorComponent)
    }
    /**
     * Not an override of SdkComponentProvider; inside this class only createSession reads it.
     */
    val cacheComponent: CacheComponent by lazy {
        createCache(applicationComponent, trackerComponent)
    }
    val storageComponent: StorageComponent by lazy {
        createStorage(applicationComponent, trackerComponent)
    }
    val deviceComponent: DeviceComponent by lazy {
        createDevice(androidComponent)
    }
    /**
     * Built only from the input components, so it never waits on another lazy property of this
     * holder.
     */
    override val measurementComponent: MeasurementComponent by lazy {
        createMeasurement(androidComponent, applicationComponent, openMeasurementComponent)
    }

    private companion object {
        /**
         * Called only inside the lazy block in createSession, so idProvider() runs only if and
         * when that Lazy's value is read, not when the session is constructed.
         */
        private fun createConfig(applicationComponent: ApplicationComponent): IdProvider =
            applicationComponent.idProvider()

        /**
         * Reading holder.sessionComponent here forces the session, with its storage, cache and
         * device dependencies, to exist before the ContextComponent does.
         */
        private fun createContext(
            androidComponent: AndroidComponent,
            executorComponent: ExecutorComponent,
            holder: SdkComponentHolder,
            applicationComponent: ApplicationComponent,
        ): ContextComponent = ContextComponent(
            androidComponent.context,
            executorComponent.backgroundExecutor(),
            holder.sessionComponent,
            holder.measurementComponent,
            applicationComponent.observer(),
        )

        private fun createStorage(
            applicationComponent: ApplicationComponent,
            trackerComponent: TrackerComponent,
        ): StorageComponent {
            // Takes the same four inputs as createCache, from the same providers and in the same
            // order.
            val settings = applicationComponent.settings()
            val executorService = applicationComponent.executorService()
            val tracker = trackerComponent.tracker()
            val configProvider = applicationComponent.configProvider()
            return StorageComponent(settings, executorService, tracker, configProvider)
        }

        private fun createNetwork(
            holder: SdkComponentHolder,
            applicationComponent: ApplicationComponent,
            trackerComponent: TrackerComponent,
        ): NetworkComponent {
            // Taken from the holder so network and context share one SessionComponent rather than
            // each building its own.
            val sessionProvider = holder.sessionComponent
            val settings = applicationComponent.settings()
            val executorService = applicationComponent.executorService()
            val tracker = trackerComponent.tracker()
            return NetworkComponent(
                sessionProvider,
                settings,
                executorService,
                tracker,
                applicationComponent.providerInstallerHelper(),
            )
        }

        /**
         * Reads holder.storageComponent, cacheComponent and deviceComponent, so constructing the
         * session first creates those three if needed; the id provider is passed as an unevaluated
         * Lazy.
         */
        private fun createSession(
            androidComponent: AndroidComponent,
            applicationComponent: ApplicationComponent,
            holder: SdkComponentHolder,
            openMeasurementComponent: OpenMeasurementComponent,
            executorComponent: ExecutorComponent,
        ): SessionComponent = SessionComponent(
            androidComponent.context,
            androidComponent.uiHandler(),
            androidComponent.deviceInfoProvider(),
            applicationComponent.networkService(),
            applicationComponent.initInstallRequest(),
            applicationComponent.initRequest(),
            applicationComponent.sdkConfig(),
            applicationComponent.providerInstallerHelper(),
            applicationComponent.rewardedRequest(),
            lazy { createConfig(applicationComponent) },
            holder.storageComponent,
            holder.cacheComponent,
            applicationComponent.adTraitsTask(),
            holder.deviceComponent,
            applicationComponent.observer(),
            openMeasurementComponent.interceptor(),
            applicationComponent.privacyRequest(),
            applicationComponent.settings(),
            executorComponent.backgroundExecutor(),
        )

        private fun createCache(
            applicationComponent: ApplicationComponent,
            trackerComponent: TrackerComponent,
        ): CacheComponent {
            return CacheComponent(
                applicationComponent.settings(),
                applicationComponent.executorService(),
                trackerComponent.tracker(),
                applicationComponent.configProvider(),
            )
        }

        private fun createDevice(androidComponent: AndroidComponent): DeviceComponent {
            return DeviceComponent(androidComponent.context, androidComponent.deviceInfoProvider())
        }

        private fun createMeasurement(
            androidComponent: AndroidComponent,
            applicationComponent: ApplicationComponent,
            openMeasurementComponent: OpenMeasurementComponent,
        ): MeasurementComponent {
            return MeasurementComponent(
                androidComponent.context,
                androidComponent.privacyPresenter(),
                applicationComponent.observer(),
                applicationComponent.initInstallRequest(),
                openMeasurementComponent.interceptor(),
                applicationComponent.networkService(),
                applicationComponent.providerInstallerHelper(),
                androidComponent.networkResultHandler(),
                androidComponent.viewProtocolHandler(),
            )
        }
    }
}
