@ParametersAreNonnullByDefault
package com._1c.dmf.model.migration;

import javax.annotation.ParametersAreNonnullByDefault;
