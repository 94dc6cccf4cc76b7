// Stand-in for ProgressionAPI's ItemIdentityService.
package de.branotor.progressionapi.item;

public interface ItemIdentityService {
}
