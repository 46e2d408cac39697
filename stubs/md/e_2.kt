// Forward for the event bus's subscriber annotation, which the first commit names by its shortened (R8) name md.e_2:
// hands on to the served greenrobot EventBus @Subscribe.
package md

typealias e_2 = org.greenrobot.eventbus.Subscribe
