package us.zoom.proguard

interface ObservablesContainer
