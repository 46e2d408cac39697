package us.zoom.proguard

class ZmObservablesContainer : ObservablesContainer
